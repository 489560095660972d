/*
 * Serializable type with no fields; only its serialVersionUID is declared.
 */
package urun.focus.model.bean;

import java.io.Serializable;

/**
 * 推送消息(消息列表的条目,现无成员被使用)
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 4733152590165480413L;
}
