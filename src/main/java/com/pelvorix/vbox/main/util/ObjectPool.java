package com.pelvorix.vbox.main.util;

/*
 * 保存可复用的对象
 *
 */
public class ObjectPool<T> {
	protected Object[] pool;

	public ObjectPool(int count) {
		pool = new Object[count];
	}

	@SuppressWarnings("unchecked")
	public T acquire() {
		Object obj = null;
		try {
			synchronized (pool) {
				int s = pool.length;
				for (int i = 0; i < s; ++i) {
					if (pool[i] != null) {
						obj = pool[i];
						pool[i] = null;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return (T) obj;
	}

	public void release(T obj) {
		try {
			synchronized (pool) {
				int s = pool.length;
				for (int i = 0; i < s; ++i) {
					if (pool[i] == null) {
						pool[i] = obj;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		if (pool != null) {
			synchronized (pool) {
				pool = null;
			}
		}
	}
}
