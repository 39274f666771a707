/*
 * Write modes: first write replaces a city's rows; other values upsert.
 */
package com.ixvenor.xcfc.database;

public class DBOperation {
	public static final int OPER_FIRST_WRITE = 1;//首次写入数据库
	public static final int OPER_ADD = 2;//加载更多写入数据库
}
