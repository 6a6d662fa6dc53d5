package com.nordabex.cloudwhmall.observer;

/**
 * 观察者接口
 */
public interface Observer<T>
{
    /**
     *更新的接口
     * @param observable 被观察者
     * @param data
     */
    void onUpdate(Observable<T> observable, T data);
}
