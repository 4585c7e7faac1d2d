/*
 * Creates one Music stream from music/<name>.mp3, taking the name from AudioManager.soundNames at
 * this index. It appends the stream, paired with that index, to AudioManager.musicQueue.
 */
package app.audio;

import app.util.TextUtils2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import support.Pair;

public final class MusicLoadTask implements Runnable {
    public final int index;

    public MusicLoadTask(int index) {
        this.index = index;
    }

    /**
     * 加载指定ID的音乐并加入音乐队列
     */
    @Override
    public final void run() {
        int index = this.index;

        // 创建 Music 对象
        Music music = Gdx.audio.newMusic(Gdx.files.internal(TextUtils2.newBuilder("music/").append(AudioManager.soundNames.get(index)).append(".mp3").toString()));
        // Keeping the index lets MusicRotateTask look up the track's volume.
        AudioManager.musicQueue.add(new Pair(music, index)); // 将 Music 对象添加到队列中
    }
}
