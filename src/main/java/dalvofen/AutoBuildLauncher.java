/*
 * Creates a new AutoBuild window and makes it visible when run.
 */
package dalvofen;

final class AutoBuildLauncher implements Runnable {
   @Override
   public final void run() {
      (new AutoBuild()).setVisible(true);
   }
}
