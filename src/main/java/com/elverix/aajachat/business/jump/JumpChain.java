/*
 * Builds the fixed handler chain that routes launch intents and exposes it as a single
 * JumpHandler. resolve calls dispatch on the head, which walks the links until one handler claims
 * the intent.
 */
package com.elverix.aajachat.business.jump;

import android.content.Context;
import android.content.Intent;

import com.elverix.aajachat.business.jump.parser.FileHandler;
import com.elverix.aajachat.business.jump.parser.FriendPushHandler;
import com.elverix.aajachat.business.jump.parser.LocalChatPushHandler;
import com.elverix.aajachat.business.jump.parser.NoopHandler;
import com.elverix.aajachat.business.jump.parser.PushChatHandler;
import com.elverix.aajachat.business.jump.parser.ResidentNotifyHandler;
import com.elverix.aajachat.business.jump.parser.WebLinkHandler;

public class JumpChain implements JumpHandler {
    private AbstractJumpHandler chain;

    public JumpChain(Context context) {
        chain = buildChain(context);
    }

    /**
     * Order matters because the first handler whose result has bit 0 set stops the walk.
     * FileHandler claims any intent carrying a URI, so ResidentNotifyHandler behind it never sees
     * such intents. NoopHandler at the head declines everything, so routing in effect starts at
     * WebLinkHandler.
     */
    private AbstractJumpHandler buildChain(Context context) {
        AbstractJumpHandler noopHandler = new NoopHandler(context);
        AbstractJumpHandler pushChatParser = new PushChatHandler(context);
        AbstractJumpHandler friendPushParser = new FriendPushHandler(context);
        AbstractJumpHandler localChatPushParser = new LocalChatPushHandler(context);
        AbstractJumpHandler fileHandler = new FileHandler(context);
        AbstractJumpHandler residentNotifyHandler = new ResidentNotifyHandler(context);
        AbstractJumpHandler webLinkParser = new WebLinkHandler(context);

        // setup
        AbstractJumpHandler head = noopHandler;
        noopHandler.setNext(webLinkParser); // 下一个Parser为webLinkParser
        webLinkParser.setNext(pushChatParser);  // 下一个Parser为pushChatParser
        pushChatParser.setNext(friendPushParser);  // 下一个Parser为friendPushParser
        friendPushParser.setNext(localChatPushParser); 
        localChatPushParser.setNext(fileHandler);
        // ResidentNotifyHandler gets no successor, which makes it the tail where dispatch falls
        // back to the main screen.
        fileHandler.setNext(residentNotifyHandler);
        return head;
    }

    @Override
    public int resolve(Intent intent) {
        return chain.dispatch(intent);
    }
}
