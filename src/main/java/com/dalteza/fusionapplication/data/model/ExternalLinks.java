package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;
import java.util.List;

/** The external links of an item (news, offer, space, vendor, event) and the title of their sheet. */
public class ExternalLinks implements Serializable {
    public String title;
    public List<ExternalLinksFieldsModel> fields;

    public List<ExternalLinksFieldsModel> getLinks() {
        return fields;
    }
}
