/*
 * Holds a repository's id, its name and a list of RepositoryMember market personnel, each with a
 * getter and a setter.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 仓库
 */
public class RepositoryBean implements Serializable {
    private long id;
    private String name;
    private ArrayList<RepositoryMember> marketPersonnels;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RepositoryMember> getMarketPersonnels() {
        return marketPersonnels;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getMarketPersonnels.
     */
    public void setMarketPersonnels(ArrayList<RepositoryMember> marketPersonnels) {
        this.marketPersonnels = marketPersonnels;
    }
}
