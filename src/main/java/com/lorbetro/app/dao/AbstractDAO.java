/*
 * Base DAO whose TAG is the concrete subclass's simple name, used for logging.
 */
package com.lorbetro.app.dao;

/**
 * DAO 基类
 */
public class AbstractDAO {

    protected final String TAG = this.getClass().getSimpleName();

}
