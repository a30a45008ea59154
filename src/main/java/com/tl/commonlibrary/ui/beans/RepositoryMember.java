/*
 * Holds one market person attached to a repository as a long id and a nickname, both readable and
 * settable; RepositoryBean keeps a list of these.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 仓库的市场人员
 */
public class RepositoryMember implements Serializable {
    private long id;
    private String nickName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
