package com.nordabex.cloudwhmall.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * FastjsonHelper
 */
public class FastjsonHelper {

    /**
     * Serialize object to json formatted string.
     *
     * @param object Object.
     * @param <T>    Generic type.
     * @return String.
     */
    public static <T> String serialize(T object) {
        return JSON.toJSONString(object);
    }

    /**
     * Deserialize json formatted string to object.
     *
     * @param json  String.
     * @param clazz Class.
     * @param <T>   Generic type.
     * @return Object.
     */
    public static <T> T deserialize(String json, Class<T> clazz) {
        // Thin wrappers over fastjson, so parse failures and null input behave as fastjson defines
        // them.
        return JSON.parseObject(json, clazz);
    }

    /**
     * Deserialize json formatted string to list.
     *
     * @param json  String.
     * @param clazz Class.
     * @param <T>   Generic type.
     * @return List.
     */
    public static <T> List<T> deserializeList(String json, Class<T> clazz) {
        // Parses a JSON array into a list of clazz elements.
        return JSON.parseArray(json, clazz);
    }

    /**
     * Deserialize to object with TypeReference.
     *
     * @param json          String.
     * @param typeReference TypeReference.
     * @param <T>           Generic type.
     * @return Object.
     */
    public static <T> T deserializeAny(String json, TypeReference<T> typeReference) {
        // Use this for generic targets such as a list of maps, because a Class object cannot carry
        // type arguments.
        return JSON.parseObject(json, typeReference);
    }
}
