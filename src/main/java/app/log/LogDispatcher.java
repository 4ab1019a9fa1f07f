/*
 * Static entry points that send a finished track: each method passes its argument, a BaseLogInfo
 * subtype, to buildLog, which queues the record.
 */
package app.log;

import app.stat.page.ClickTrack;
import app.stat.page.PageViewTrack;
import app.stat.page.PerformanceTrack;
import app.stat.page.ShowTrack;
import app.stat.page.TaskTrack;

public class LogDispatcher {
  public static void sendWithEnd(PageViewTrack pageViewTrack) {
    // Calls hide() on the track before building it.
    pageViewTrack.hide();
    dispatch(pageViewTrack);
  }

  public static void sendWithFinish(PageViewTrack pageViewBuilder) {
    pageViewBuilder.show();
    dispatch(pageViewBuilder);
  }

  public static void sendAction(ClickTrack clickBuilder) {
    dispatch(clickBuilder);
  }

  public static void sendClick(PerformanceTrack pageViewBuilder) {
    dispatch(pageViewBuilder);
  }

  public static void sendView(ShowTrack showBuilder) {
    dispatch(showBuilder);
  }

  public static void sendEvent(TaskTrack taskTrack) {
    dispatch(taskTrack);
  }

  /**
   * buildLog only queues work on SendQueue, so each send method returns before the record is
   * stamped or stored.
   */
  private static void dispatch(BaseLogInfo logInfoBase) {
    logInfoBase.buildLog();
  }
}
