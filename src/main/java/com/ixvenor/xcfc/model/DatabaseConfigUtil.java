/*
 * Command-line entry that has ORMLite write its table configuration file db_config.bin.
 */
package com.ixvenor.xcfc.model;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil{

	public static void main(String[] args) throws Exception{
		writeConfigFile("db_config.bin");
		}

}
