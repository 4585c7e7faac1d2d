/*
 * Shares two static lists of frame buffers, one for free buffers and one for buffers in use.
 */
package app.render.buffer;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.LinkedList;

public class FrameBufferPool {
    public static         LinkedList<FrameBuffer> freeBuffers = new LinkedList<>();
    public static         LinkedList<FrameBuffer> usedBuffers = new LinkedList<>();
}
