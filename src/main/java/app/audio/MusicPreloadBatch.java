/*
 * Rebuilds the music queue: it stops all audio, then runs one MusicLoadTask per id on the calling
 * thread, so tracks queue in array order.
 */
package app.audio;

public final class MusicPreloadBatch implements Runnable {
    /**
     * 需要预加载的音乐的ID数组
     */
    public final int[] ids;

    public MusicPreloadBatch(int[] ids) {
        this.ids = ids;
    }

    /**
     * 停止所有音乐，然后依次加载每个ID对应的音乐
     */
    @Override
    public final void run() {
        int[] ids = this.ids;
        AudioManager.stopAll();

        for (int id : ids) {
            MusicLoadTask task = new MusicLoadTask(id); // 创建每个id的任务
            try {
                // A failing id is skipped and later ids still load, so the queue can be shorter
                // than the array.
                task.run(); // 加载音乐
            } catch (Exception e) {
                // 忽略单个音乐的加载失败
            }
        }

    }
}
