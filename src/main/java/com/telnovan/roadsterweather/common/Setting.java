/*
 * Holds three values set once by the constructor and read only through getters; there are no
 * setters, so showing a changed value takes a new Setting.
 */
package com.telnovan.roadsterweather.common;

/**
 * One row of the settings list: its label, its current value and the dialog that changes it.
 */
public class Setting
{
    private String key;
    private String value;
    private DialogType dialogType;

    public Setting(String key, String value, DialogType dialogType){
        this.key = key;
        this.value = value;
        this.dialogType = dialogType;
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return value;
    }

    public DialogType getDialogType()
    {
        return dialogType;
    }
}
