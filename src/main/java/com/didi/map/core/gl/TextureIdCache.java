/*
 * Collects OpenGL texture ids in a direct IntBuffer so they can all be deleted with one
 * glDeleteTextures call. flush copies every id in idsByName into the buffer and then calls
 * deleteTextures. deleteTextures deletes the ids written since the last clear and resets the
 * buffer. All public methods are synchronized because they share the buffer and the maps.
 */
package com.didi.map.core.gl;

import com.didi.hotpatch.Hack;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * 实现将所有纹理ID加载到一个整型缓存中，便于快速卸载纹理
 *
 */
public class TextureIdCache {

    /**
     * Sets both the LRU size and the buffer length in ints; a capacity of 256 reserves 1024 bytes.
     */
    private int capacity;

    private com.didi.map.tile.LruCache<String> lruNames;

    private Hashtable<String, Integer> idsByName;

    private IntBuffer idBuffer;

    /**
     * 根据最大容量构建纹理ID缓存
     *
     * @param p_capacity 最大容量
     */
    public TextureIdCache(int p_capacity) {

        capacity = p_capacity;

        lruNames = new com.didi.map.tile.LruCache<>(p_capacity);
        idsByName = new Hashtable<>();

        allocateBuffer();

        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private void allocateBuffer() {
        if (idBuffer == null) {
            ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(capacity * 4);
            // Native byte order is needed because GL reads the ids straight from this direct
            // memory.
            tmpBuffer.order(ByteOrder.nativeOrder());
            idBuffer = tmpBuffer.asIntBuffer();
        }
    }

    // LRU machinery methods
    public synchronized void clear2() {
        idsByName.clear();
        lruNames.clear();
        if (idBuffer != null) {
            ((Buffer) idBuffer).clear();
        }
    }

    public synchronized void deleteTextures(GL10 gl) {

        if (idBuffer != null) {
            // The position equals the number of ids put since the last clear. Rewinding lets GL
            // read them from index 0.
            int handleCount = idBuffer.position();
            if (handleCount > 0) {
                ((Buffer) idBuffer).rewind();
                gl.glDeleteTextures(handleCount, idBuffer);

                ((Buffer) idBuffer).clear();
            }
        }

    }

    public synchronized void flush(GL10 gl) {
        if (idBuffer != null) {
            for (String name : idsByName.keySet()) {
                int nameId = idsByName.get(name);
                // Each put advances the position, so deleteTextures sees exactly one slot per
                // stored name.
                idBuffer.put(nameId);
            }
            deleteTextures(gl);
        }

        // The maps are emptied even when there is no buffer, so the names are forgotten either
        // way.
        idsByName.clear();
        lruNames.clear();
    }
}
