/*
 * Copies the user id from a database user record into the static MyStatusBean, under both this
 * class's lock and MyStatusBean's lock.
 */
package com.nortavo.rai.kanakana.bean.mapper;

import com.nortavo.rai.kanakana.bean.MyStatusBean;
import com.nortavo.rai.kanakana.dao.dto.UserDTO;

public class MyStatusBeanMapper {

    // MyStatusBeanのget/set用Mapper
    // DB->BeanへMapする。

    public static synchronized void mapToBean(UserDTO userDTO){
        synchronized (MyStatusBean.class){
            MyStatusBean.setId(userDTO.getUserId());
        }
    }

}
