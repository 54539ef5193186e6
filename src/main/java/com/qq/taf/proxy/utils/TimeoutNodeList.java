/*
 * Keeps TimeoutNodes in a doubly linked list whose head is the most recently added or moved node
 * and whose tail is the oldest; moveToTop unlinks a node and reinserts it at the head.
 */
package com.qq.taf.proxy.utils;

import com.didi.hotpatch.Hack;

final class TimeoutNodeList<K, V>
{
	TimeoutNode<K, V> head;
	TimeoutNode<K, V> tail;

	TimeoutNodeList()
	{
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

	public boolean isEmpty()
	{
		return head == null;
	}
	
	/**
	 * The node must already be in this list; only its neighbours and head/tail are relinked, and
	 * the node's own links are left as they were.
	 */
	public void remove(TimeoutNode<K, V> node)
	{
		if (node.next != null)
		{
			node.next.prev = node.prev;
		} else
		{
			tail = node.prev;
			if (tail != null)
				tail.next = null;
		}
		
		if (node.prev != null)
		{
			node.prev.next = node.next;
		} else
		{
			head = node.next;
			if (head != null)
				head.prev = null;
		}
	}
	
	public void add(TimeoutNode<K, V> node)
	{
		if (head == null)
		{
			head = node;
			tail = node;
		} else
		{
			node.next = head;
			head.prev = node;
			
			head = node;
			head.prev = null;
		}
	}

	public void moveToTop(TimeoutNode<K, V> node)
	{
		// With zero or one node the order cannot change, so nothing is done; otherwise removing
		// and re-adding places the node at head.
		if (head != tail)
		{
			remove(node);
			add(node);
		}
	}

	public void clear()
	{
		// Drops only the end references; the nodes keep their own links.
		head = tail = null;
	}
}
