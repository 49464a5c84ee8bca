package cn.com.privemex.base;

/** Root of the models and repositories the presenters create. */
public class BaseModel {
}
