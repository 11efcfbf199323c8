/*
 * Deep-copies objects by writing them to an in-memory object stream and reading them back as a new
 * object graph.
 */
package com.lansanix.pie.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化工具
 */
public class SerializeUtil {

    /**
     * 深度拷贝对象(序列化方法实现)
     *
     * @param p_object_2_copy 被拷贝对象
     * @return 对象拷贝实现
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T p_object_2_copy) throws Exception {
        // A null argument throws NullPointerException at getClass(). A non-Serializable object, or
        // any failure during the copy, returns null; a failure also prints the stack trace.
        if (Serializable.class.isAssignableFrom(p_object_2_copy.getClass())) {
            try {
                return (T) cloneBySerialization(p_object_2_copy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * 获取被序列化对象的克隆对象(反序列化)
     *
     * @param p_object 被克隆对象
     * @return 克隆对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneBySerialization(T p_object) throws Exception {
        T rs = null;
        ByteArrayOutputStream baos = null;
        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;
        ByteArrayInputStream bais = null;

        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(p_object); // 写入字节流
            bais = new ByteArrayInputStream(baos.toByteArray());
            ois = new ObjectInputStream(bais);

            rs = (T) ois.readObject(); // 获取克隆对象
        } catch (Exception e) {
            // Any failure, including one raised by a nested field that cannot be serialized, is
            // rethrown as a plain Exception with a fixed message and no cause.
            throw new Exception("对象中包含没有继承序列化的对象");

        } finally {
            // Exceptions from closing the streams are swallowed, so they never replace the result
            // or the rethrown exception.
            try {
                baos.close();
                oos.close();
                bais.close();
                ois.close();
            } catch (Exception e) {
            }
        }

        return rs;
    }

}
