/*
 * Base of a chain of responsibility for launch intents. dispatch runs this handler's resolve, and
 * an intent it does not claim passes to the next linked handler. When the last handler also
 * declines, the main screen is opened.
 */
package com.elverix.aajachat.business.jump;

import android.content.Context;
import android.content.Intent;

import com.elverix.aajachat.navigation.ActivityNavigator;

public abstract class AbstractJumpHandler implements JumpHandler {
    protected Context context;
    /**
     * Successor in the chain. A null value marks the tail, where dispatch falls back to the main
     * screen.
     */
    private AbstractJumpHandler next;

    public AbstractJumpHandler(Context context) {
        this.context = context;
    }

    /**
     * 设置下一个handler
     *
     * @param next 下一个处理器
     * @return 返回下一个节点，方便add
     */
    public AbstractJumpHandler setNext(AbstractJumpHandler next) {
        // Returning the argument lets links be written in one expression, as
        // a.setNext(b).setNext(c).
        if (next == null) {
            throw new RuntimeException("intentParser must not be null !!!!");
        }
        this.next = next;
        return this.next;
    }

    public final int dispatch(Intent intent) {
        int ret = resolve(intent);
        if (isHandled(ret)) {
            return ret;
        }

        // The tail was reached with nothing handled, so the main screen opens and 1 is returned,
        // which callers read as handled.
        if (next == null) {
            ActivityNavigator.openMain(context);
            return 1;
        }
        return next.dispatch(intent);
    }

    // 最低位为1表示已处理
    private boolean isHandled(int ret) {
        // Example: results 1 and 3 count as handled, while 0 and 2 do not.
        return (ret & 1) > 0;
    }
}
