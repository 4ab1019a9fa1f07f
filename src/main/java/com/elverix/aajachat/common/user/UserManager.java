/*
 * Singleton that joins the aaja value store, the per-day preference flags and a one-slot holder of
 * the pending RewardAction. init() must run first: it picks the start state, starts the daily
 * countdown and builds the GroupGate; until then stateMachine and gate are null. joinGroup,
 * enterGroupDetail and startWaiting only record a state, which is shown later when exitIfActive
 * calls dismiss. The two GateCallback methods set a state and dismiss it at once, so their dialog
 * appears right away.
 */
package com.elverix.aajachat.common.user;

import android.app.Activity;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.reward.DailyBackAction;
import com.elverix.aajachat.common.user.reward.DailyRewardAction;
import com.elverix.aajachat.common.user.reward.GroupAddAction;
import com.elverix.aajachat.common.user.reward.LanguageRewardAction;
import com.elverix.aajachat.common.user.reward.RemindRewardAction;
import com.elverix.aajachat.common.user.reward.RewardAction;
import com.elverix.aajachat.common.user.reward.TaskCenterAction;
import com.elverix.aajachat.common.user.reward.TaskRewardAction;
import com.elverix.aajachat.common.user.reward.WhatsAppGroupAction;

/**
 * 维护aaja值
 * <p>
 * 维护用户进展
 */
public class UserManager implements GroupGate.GateCallback {

    private UserStateHolder stateMachine;

    private GroupGate gate;

    public static UserManager getInstance() {
        return InstanceHolder.instance;
    }

    private void initGate() {
        gate = new GroupGate(this);
    }

    private void startCountDown() {
        new DailyCountDown().start();
    }

    /**
     * Order of choice: the language reward, built with 11 (-1 + 12), while the language-dialog
     * flag is unset; else the daily reward of 5 while today's daily-new-user flag is still set;
     * else the shared NoneAction. Each branch marks its flag right away, so the next init falls
     * through to a later branch.
     */
    private void initStateMachine() {
        stateMachine = new UserStateHolder();

        if (UserFlags.shouldShowLanguageDialog()) {
            stateMachine.setCurrent(new LanguageRewardAction(-1 + 12, true));
            UserFlags.markLanguageDialogShown();
        } else if (UserFlags.isDailyNewUser()) {
            stateMachine.setCurrent(new DailyRewardAction(5, true));
            // Once today's daily-new-user flag is cleared here, DailyCountDown's reset of the aaja
            // value to 5 does not run for the same day.
            UserFlags.clearDailyNewUser();
        } else {
            stateMachine.setCurrent(stateMachine.getDefault());
        }
    }

    private boolean isLanguageState() {
        return stateMachine.getCurrent() instanceof LanguageRewardAction;
    }

    private boolean isGroupState() {
        return stateMachine.getCurrent() instanceof WhatsAppGroupAction;
    }

    private boolean isGroupExitState() {
        return stateMachine.getCurrent() instanceof GroupAddAction;
    }

    private boolean isWaitState() {
        return stateMachine.getCurrent() instanceof TaskCenterAction;
    }

    public int getAajaValue() {
        return AajaValueStore.getValue();
    }

    public void deductAaja(int price) {
        AajaValueStore.deduct(price);
    }

    public void dismiss(Activity activity) {
        stateMachine.dismissCurrent(activity);
    }

    @Override
    public void showGroupDialog(Activity activity, GroupBean group) {
        stateMachine.setCurrent(new DailyBackAction(1, false, group));
        dismiss(activity);
    }

    public void init() {
        initStateMachine();
        startCountDown();
        initGate();
    }

    public void joinGroup(GroupBean detail) {
        stateMachine.setCurrent(new WhatsAppGroupAction(detail, -1, false));
    }

    public void enterGroupDetail(GroupBean detail) {
        stateMachine.setCurrent(new GroupAddAction(detail, 1, false));
    }

    public void setAajaValue(int aajaValue) {
        AajaValueStore.setValue(aajaValue);
    }

    public void exitIfActive(Activity activity) {
        // Only these five kinds are flushed; any other current action, such as a DailyRewardAction
        // chosen at init, stays in place.
        if (isLanguageState() || isActive() || isGroupState() || isGroupExitState() || isWaitState()) {
            UserManager.getInstance().dismiss(activity);
        }
    }

    @Override
    public void showDialog(Activity activity) {
        stateMachine.setCurrent(new RemindRewardAction(-1, false));
        dismiss(activity);
    }

    public boolean isActive() {
        RewardAction rewardAction = stateMachine.getCurrent();
        // A task state counts as active when it is a TaskRewardAction whose task count is anything
        // other than 2.
        return rewardAction instanceof TaskRewardAction && ((TaskRewardAction) rewardAction).getTaskCount() != 2;
    }

    public void addAaja(int shouldAddValue) {
        AajaValueStore.addValue(shouldAddValue);
    }

    public void markAvatarChanged() {
        UserFlags.setAvatarChanged(true);
    }

    public void startWaiting() {
        stateMachine.setCurrent(new TaskCenterAction(1, false));
    }

    public void markDailyBackPrice() {
        UserFlags.markDailyBackPrice();
    }

    /**
     * Reads the flag and clears it: returns true once, since the flag defaults to TRUE, then false
     * until setAvatarChanged(true) or markAvatarChanged sets it again.
     */
    public boolean consumeAvatarChanged() {
        boolean avatarChanged = UserFlags.isAvatarChanged();
        if (avatarChanged) UserFlags.setAvatarChanged(false);
        return avatarChanged;
    }

    public void markDailyBackRemind() {
        UserFlags.markDailyBackRemind();
    }

    /**
     * Needs init() first; returns true when GroupGate sent the request to one of the two dialog
     * callbacks.
     */
    public boolean tryOpenGroup(Activity activity, GroupBean detail) {
        return gate.tryShow(activity, detail);
    }

    private static class InstanceHolder {
        private static final UserManager instance = new UserManager();
    }

    private UserManager() {

    }
}
