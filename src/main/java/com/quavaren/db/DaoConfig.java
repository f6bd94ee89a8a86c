/*
 * Holds the settings for opening a database: directory, file name, version, whether transactions
 * are allowed, and three IDbManager listener callbacks. Setters return this so calls can be
 * chained. Equality and hash use only the directory and name, so two configs pointing at the same
 * file count as equal whatever their version, transaction flag or listeners.
 */
package com.quavaren.db;

import android.text.TextUtils;

import java.io.File;

public class DaoConfig {
	private File dbDir;
	/**
	 * Kept when no name or an empty one is given.
	 */
	private String dbName = "ZXWL.db"; // 默认数据库名

	private int dbVersion = 1;
	private boolean allowTransaction = true;

	private IDbManager.DbOpenListener dbOpenListener;
	private IDbManager.DbUpgradeListener dbUpgradeListener;
	private IDbManager.TableCreateListener tableCreateListener;

	public DaoConfig setDbDir(File dbDir) {
		this.dbDir = dbDir;
		return this;
	}

	public DaoConfig setDbName(String dbName) {
		// Null or empty names are ignored and the previous name stays, so dbName is never null and
		// equals and hashCode can call it directly.
		if (!TextUtils.isEmpty(dbName)) {
			this.dbName = dbName;
		}
		return this;
	}

	public DaoConfig setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
		return this;
	}

	public DaoConfig setAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DaoConfig setDbOpenListener(IDbManager.DbOpenListener dbOpenListener) {
		this.dbOpenListener = dbOpenListener;
		return this;
	}

	public DaoConfig setDbUpgradeListener(IDbManager.DbUpgradeListener dbUpgradeListener) {
		this.dbUpgradeListener = dbUpgradeListener;
		return this;
	}

	public DaoConfig setTableCreateListener(IDbManager.TableCreateListener tableCreateListener) {
		this.tableCreateListener = tableCreateListener;
		return this;
	}

	public File getDbDir() {
		return dbDir;
	}

	public String getDbName() {
		return dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public boolean isAllowTransaction() {
		return allowTransaction;
	}

	public IDbManager.DbOpenListener getDbOpenListener() {
		return dbOpenListener;
	}

	public IDbManager.DbUpgradeListener getDbUpgradeListener() {
		return dbUpgradeListener;
	}

	public IDbManager.TableCreateListener getTableCreateListener() {
		return tableCreateListener;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DaoConfig daoConfig = (DaoConfig) o;

		// dbDir may be null; two null directories count as equal.
		return dbName.equals(daoConfig.dbName) && (dbDir == null ? daoConfig.dbDir == null : dbDir.equals(daoConfig
				.dbDir));
	}

	@Override
	public int hashCode() {
		int result = dbName.hashCode();
		// A null directory contributes 0, matching equals, which treats two nulls as equal.
		result = 31 * result + (dbDir != null ? dbDir.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// A null directory prints as "null", e.g. "null/ZXWL.db".
		return dbDir + "/" + dbName;
	}
}
