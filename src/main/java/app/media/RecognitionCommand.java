/*
 * Lists recognition and tracking commands, each carrying a Chinese label; setName changes a label
 * for every user, since each constant is one shared instance.
 */
package app.media;

public enum RecognitionCommand {
   Start("开始识别"),
   Stop("停止识别"),
   StartTracker("开始跟踪"),
   StartGestureRecognition("开始识别手势"),
   TrackerResult("跟踪结果"),
   StopTracker("停止跟踪"),
   Exit("退出");

   private String name;

   private RecognitionCommand(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

}
