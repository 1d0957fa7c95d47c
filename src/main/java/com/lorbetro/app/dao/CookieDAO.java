/*
 * Stores java.net.HttpCookie objects as CookieInfo rows through LitePal, keyed by request URI and
 * cookie name, in a lazily created singleton. saveCookie deletes any row with the same URI and
 * name before it inserts, so saving a cookie again replaces it instead of adding a second copy.
 * Reads turn rows back into cookies with toHttpCookie, which copies the same attributes that
 * toCookieInfo stores.
 */
package com.lorbetro.app.dao;

import com.lorbetro.app.model.CookieInfo;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;

public class CookieDAO extends AbstractDAO {

    private static CookieDAO instance;

    public static synchronized CookieDAO getInstance() {
        if (instance == null) {
            instance = new CookieDAO();
        }

        return instance;
    }



    /**
     * Matches the URI exactly; if nothing matches, the result is an empty list.
     */
    public List<HttpCookie> getCookies(String uri) {
        List<HttpCookie> cookies = new ArrayList<>();
        ClusterQuery query = DataSupport.where("URI = ?", uri);

        List<CookieInfo> list = query.find(CookieInfo.class);
        for (CookieInfo cookieInfo : list) {
            cookies.add(toHttpCookie(cookieInfo));
        }
        return cookies;
    }

    public List<String> findURIs() {
        List<String> ret = new ArrayList<>(10);
        // Only the URI column is selected, and one entry is added per row, so a URI that holds
        // several cookies appears several times.
        List<CookieInfo> list = DataSupport.select("URI").find(CookieInfo.class);
        for (CookieInfo cookieInfo : list) {
            ret.add(cookieInfo.getUri());
        }

        return ret;
    }


    /**
     * Matches on URI and cookie name only; domain and path are not compared.
     */
    public void remove(String uri, HttpCookie cookie) {
        DataSupport.deleteAll(CookieInfo.class, "URI = ?  and NAME = ?", uri, cookie.getName());

    }

    public void removeAll(){
        DataSupport.deleteAll(CookieInfo.class);
    }

    public void clearExpired() {
        //do nothing;
    }


    public List<HttpCookie> getAllCookies() {
        List<HttpCookie> cookies = new ArrayList<>();

        List<CookieInfo> list = CookieInfo.findAll(CookieInfo.class, null);
        for (CookieInfo cookieInfo : list) {
            cookies.add(toHttpCookie(cookieInfo));
        }
        return cookies;
    }


    public void saveCookie(String uri, HttpCookie cookie) {
        // A blank URI or a null cookie is ignored without any database change.
        if (StringUtils.isBlank(uri) || cookie == null) {
            return;
        }

        // Deleting first makes the insert below replace the stored values for this name.
        remove(uri, cookie);

        CookieInfo cookieInfo = toCookieInfo(uri, cookie);

        if (cookieInfo != null) {
            cookieInfo.save();
        }

    }

    public void saveCookies(String uri, HttpCookie[] cookies) {
        // A null array is ignored; null elements inside it are dropped by saveCookie.
        if (cookies == null) {
            return;
        }

        for (HttpCookie cookie : cookies) {
            saveCookie(uri, cookie);
        }

    }

    /**
     * Returns null for null input; otherwise copies each stored attribute onto a new HttpCookie.
     */
    private HttpCookie toHttpCookie(CookieInfo cookieInfo) {
        if (cookieInfo == null) {
            return null;
        }
        HttpCookie cookie = new HttpCookie(cookieInfo.getName(), cookieInfo.getValue());
        cookie.setComment(cookieInfo.getComment());
        cookie.setCommentURL(cookieInfo.getCommentURL());
        cookie.setDiscard(cookieInfo.isDiscard());
        cookie.setDomain(cookieInfo.getDomain());
        cookie.setMaxAge(cookieInfo.getMaxAge());
        cookie.setPath(cookieInfo.getPath());
        cookie.setPortlist(cookieInfo.getPortList());
        cookie.setSecure(cookieInfo.isSecure());
        cookie.setVersion(cookieInfo.getVersion());

        return cookie;
    }

    /**
     * Stores the URI next to the copied attributes, since lookups and deletes are keyed by it.
     */
    private CookieInfo toCookieInfo(String uri, HttpCookie cookie) {
        if (cookie == null) {
            return null;
        }
        CookieInfo cookieInfo = new CookieInfo();
        cookieInfo.setUri(uri);
        cookieInfo.setComment(cookie.getComment());
        cookieInfo.setCommentURL(cookie.getCommentURL());
        cookieInfo.setDiscard(cookie.getDiscard());
        cookieInfo.setDomain(cookie.getDomain());
        cookieInfo.setMaxAge(cookie.getMaxAge());
        cookieInfo.setName(cookie.getName());
        cookieInfo.setPath(cookie.getPath());
        cookieInfo.setPortList(cookie.getPortlist());
        cookieInfo.setValue(cookie.getValue());
        cookieInfo.setSecure(cookie.getSecure());
        cookieInfo.setVersion(cookie.getVersion());

        return cookieInfo;
    }


}
