package com.app.util;

/**
 * One company of the registration list, as read from an Org element by OrgXmlHandler
 * (id, n = name, c = company code, tel, place = the region the company is listed under).
 */
public final class CompanyInfo {
    public String id;
    public String name;
    public String code;
    public String tel;
    public String place;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The company code (Org attribute "c") that is sent in the registration SMS.
     */
    public String getCompanyId() {
        return code;
    }

    public String getTel() {
        return tel;
    }

    public String getPlace() {
        return place;
    }
}
