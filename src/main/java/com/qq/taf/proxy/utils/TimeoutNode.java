/*
 * Holds one key/value entry together with a creation time, an alive time and a handler, plus
 * prev/next links that let TimeoutNodeList in the same package chain nodes into a doubly linked
 * list. Replacing the value through setValue also restamps the creation time, whereas
 * setCreateTime sets it directly.
 */
package com.qq.taf.proxy.utils;

import com.didi.hotpatch.Hack;
import com.qq.sim.Millis100TimeProvider;

public final class TimeoutNode<K, V>
{
    K key;
    V value;
    TimeoutHandler<K, V> handler;
    long createTime;
    long aliveTime;

    /**
     * These links are maintained by TimeoutNodeList's add and remove, not by this class.
     */
    TimeoutNode<K, V> prev;
    TimeoutNode<K, V> next;

    TimeoutNode(K key, V value, TimeoutHandler<K, V> handler, long startTime, long aliveTime)
    {
        this.key = key;
        this.value = value;
        this.createTime = startTime;
        this.aliveTime = aliveTime;
        this.handler = handler;
        if (Boolean.FALSE)
        {
            try
            {
                System.out.println(Hack.class);
            } catch (Throwable e)
            {
            }
        }
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }

    public void setValue(V value)
    {
        // The creation time follows the latest setValue call rather than construction, so
        // replacing a value restarts the node's clock.
        this.createTime = Millis100TimeProvider.INSTANCE.currentTimeMillis();
        this.value = value;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public long getAliveTime()
    {
        return aliveTime;
    }

    public void setAliveTime(long aliveTime)
    {
        this.aliveTime = aliveTime;
    }
}
