package urun.focus.model.event;

/***
 * 后台到前台, 刷新每个fragment下当前节点.
 */
public class ToRefreshEvent {

}
