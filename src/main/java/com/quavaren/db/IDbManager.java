/*
 * Groups three empty listener interfaces used as marker types for database configuration.
 */
package com.quavaren.db;

/**
 * 数据库管理，DaoConfig的监听类型
 */
public interface IDbManager {

    interface DbOpenListener {
    }

    interface DbUpgradeListener {
    }

    interface TableCreateListener {
    }
}
