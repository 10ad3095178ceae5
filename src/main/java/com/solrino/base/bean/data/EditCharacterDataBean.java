/*
 * Has setters for a character, an integer type and a uid but no getters, so the class itself never
 * reads these values back.
 */
package com.solrino.base.bean.data;

public class EditCharacterDataBean implements BaseData {
    private UserCharacterResp character;
    private int type;
    private long uid;

    public void setCharacter(UserCharacterResp character) {
        this.character = character;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
