package com.sylero.logistics.driver.base;

import java.io.Serializable;

/**
 * ClassName: BaseBean
 * Description: javabean基类 必须要添加序列号
 * <p/>
 * 所有的bean必须继承此类
 */
public class BaseBean implements Serializable {

    /**
     * Each subclass declares its own serialVersionUID; this one covers BaseBean only.
     */
    private static final long serialVersionUID = 3244508603544897272L;

}
