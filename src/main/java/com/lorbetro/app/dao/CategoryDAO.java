/*
 * A lazily created singleton that reads and writes Category rows through LitePal's DataSupport.
 * Every query sorts by sortOrder, highest first.
 */
package com.lorbetro.app.dao;

import android.util.Log;

import com.lorbetro.app.model.Category;

import java.util.List;

import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;

public class CategoryDAO extends AbstractDAO {

    private static CategoryDAO instance;

    public static synchronized CategoryDAO get() {
        if (instance == null) {
            instance = new CategoryDAO();
        }
        return instance;
    }


    /**
     * Returns the direct children of the given parent cid, or an empty list if there are none.
     */
    public List<Category> findCategroyByPCid(String pc) {
        ClusterQuery cq = DataSupport.where("parentCid=?", pc);
        cq.order("sortOrder desc");
        return cq.find(Category.class);
    }

    public List<Category> findCategroyLeve2() {
        // Level two is defined here only by a cid exactly four characters long; parentCid is not
        // checked.
        ClusterQuery cq = DataSupport.where("LENGTH(cid)==4");
        cq.order("sortOrder desc");
        List<Category> ret = cq.find(Category.class);

        for (Category category : ret) {
            Log.d(TAG, "==" + category.toString());
        }


        return ret;
    }

    /**
     * Same query as findCategroyByPCid, but it also logs each row it returns.
     */
    public List<Category> findCategroyLeve3(String pcid) {
        ClusterQuery cq = DataSupport.where("parentCid=?", pcid);
        cq.order("sortOrder desc");
        List<Category> ret = cq.find(Category.class);
        for (Category category : ret) {
            Log.d(TAG, "==" + category.toString());
        }
        return ret;
    }


    public void save(List<Category> list) {
        // A null or empty list skips the database call.
        if (list != null && list.size() > 0) {
            DataSupport.saveAll(list);
        }
    }

    public void deleteAll() {
        DataSupport.deleteAll(Category.class);
    }


}
