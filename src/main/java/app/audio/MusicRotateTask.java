/*
 * Advances background music to the next queued track using AudioManager.stopCount as the shared
 * position. It stops every track in AudioManager.musicQueue and, only when music is enabled in
 * settings, plays the next one on loop.
 */
package app.audio;

import app.core.GameApp;

import com.badlogic.gdx.audio.Music;

import support.Pair;

public final class MusicRotateTask implements Runnable {
    /**
     * Holds no state, so this one instance can be reused for every rotation.
     */
    public static final MusicRotateTask action = new MusicRotateTask();

    /**
     * 停止所有音乐，并在音乐开启时切换到队列中的下一首
     */
    @Override
    public final void run() {
        // 如果音乐队列为空，则不执行任何操作
        if (AudioManager.musicQueue != null && !AudioManager.musicQueue.isEmpty()) {
            // 获取音乐设置
            boolean musicOn = GameApp.getSettings().isMusicEnabled();

            // 遍历音乐队列，停止所有音乐
            for (Pair pair : AudioManager.musicQueue) {
                ((Music) pair.first).stop();
            }

            // 如果音乐开启，则循环播放队列中的下一首音乐
            if (musicOn) {
                // 更新当前播放音乐的索引
                AudioManager.stopCount = (AudioManager.stopCount + 1) % AudioManager.musicQueue.size();

                // 获取音乐ID
                int index = (Integer) AudioManager.musicQueue.get(AudioManager.stopCount).second;

                // 获取音乐音量
                float volume = AudioManager.volumes.get(index);

                // 获取音乐对象
                Music music = AudioManager.musicQueue.get(AudioManager.stopCount).first;

                // 设置音量并开始播放
                music.setVolume(volume);
                // Volume is set before play so the track starts at its level. The position wraps
                // modulo queue size: with three tracks and stopCount 2, track 0 plays next. The
                // volume is looked up by the track's id, not its queue position.
                music.play();
                music.setLooping(true); // 设置循环播放
            }
        }
    }
}
