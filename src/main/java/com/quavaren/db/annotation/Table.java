/*
 * Runtime-retained class annotation giving the table name an entity maps to, plus optional SQL to
 * run after the table is created, empty by default.
 */
package com.quavaren.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * 表名
     *
     * @return
     */
    String name();

    /**
     * 创建表后执行的sql
     *
     * @return
     */
    String onCreated() default "";
}
