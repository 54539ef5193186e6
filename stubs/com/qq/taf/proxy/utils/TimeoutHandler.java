// Stand-in for Tencent TAF's com.qq.taf.proxy.utils.TimeoutHandler, the handler a TimeoutNode
// holds for its key and value. The nodes in the tree only hold it and call none of its methods.
package com.qq.taf.proxy.utils;

public interface TimeoutHandler<K, V> {
}
