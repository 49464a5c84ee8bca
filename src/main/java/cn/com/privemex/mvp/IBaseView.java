package cn.com.privemex.mvp;

/** Marks a screen that a presenter drives. */
public interface IBaseView {
}
