/*
 * Holds an id with a full name and mobile number; id is a boxed Long, so it can be left null.
 */
package com.lorbetro.app.bean.site;

public class SiteUpdate {

    public String fullname;

    public Long id;

    public String mobile;

    @Override
    public String toString() {
        return "SiteUpdate{" +
                "fullname='" + fullname + '\'' +
                ", id=" + id +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
