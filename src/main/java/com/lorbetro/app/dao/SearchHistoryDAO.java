/*
 * A lazily created singleton that records each distinct search keyword with its two pinyin forms
 * and a timestamp, keeps the table at about ten rows, and lists the entries newest first.
 */
package com.lorbetro.app.dao;

import com.lorbetro.app.model.SearchHistory;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchHistoryDAO {

    private static SearchHistoryDAO instance;

    public static synchronized SearchHistoryDAO get() {
        if (instance == null) {
            instance = new SearchHistoryDAO();
        }
        return instance;
    }


    public void save(String fristPinyin, String fullPinyin, String kw) {
        List<SearchHistory> hs = DataSupport.where("kw=?", kw).find(SearchHistory.class);
        // If the keyword is already stored, nothing happens, and its date is not refreshed.
        if (hs == null || hs.size() == 0) {
            // keep at most 10 entries: drop the oldest one first
            if (DataSupport.count(SearchHistory.class) >= 10) {
                // Oldest means the lowest id. With ten rows, one is deleted, leaving nine, and the
                // insert brings the count back to ten; only one row is deleted per save.
                DataSupport.delete(SearchHistory.class, DataSupport.min(SearchHistory.class, "id", Long.class));
            }
            SearchHistory newHis = new SearchHistory();
            newHis.setFristPinyin(fristPinyin);
            newHis.setFullPinyin(fullPinyin);
            newHis.setDate(new Date().getTime());
            newHis.setKw(kw);
            newHis.save();
        }
    }

    public List<SearchHistory> find() {
        // Sorted by the millisecond timestamp set in save.
        return DataSupport.order("date desc").find(SearchHistory.class);
    }

    public void delAll() {
        DataSupport.deleteAll(SearchHistory.class);
    }

}
