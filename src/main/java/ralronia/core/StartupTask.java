package ralronia.core;

/**
 * Started by the version check: frees what the splash held, then lets frames and touches
 * through.
 */
final class StartupTask extends Thread {
    final GameView view;

    StartupTask(GameView view) {
        super("StartupTask");
        this.view = view;
        start();
    }

    @Override
    public final void run() {
        GameView.cache.clear();
        System.gc();
        view.resetTouch();
        GameView.loading = false;
        GameView.needsRedraw = true;
    }
}
