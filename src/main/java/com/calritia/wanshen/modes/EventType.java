/*
 * Groups the event types used for broadcasts as static nested classes, so a receiver tells events
 * apart by class alone. The empty classes carry no data and act only as signals. ReviewEvent,
 * ZanEvent and RewardEvent each carry an id string, and DynamicReviewEvent adds an int count.
 */
package com.calritia.wanshen.modes;

/**
 *  以下是用来广播的类
 */

public class EventType {

    /**
     * 打开新动态的接口
     */
    public static class DynamicEvent {

    }
    public static class NewOrderEvent {

    }
    /**
     * 有了评论的消息
     */
    public static class ReviewEvent {
        /**
         * The id starts as an empty string, so getId returns "" until setId is called.
         */
        private String id = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * 有了点赞的消息
     */
    public static class ZanEvent {
        private String id = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * 有了打赏的消息
     */
    public static class RewardEvent {
        private String id = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * 打开新动态的接口
     */
    public static class OpenDynamicEvent {

    }

    /**
     * 有了动态审核的通知
     */
    public static class DynamicReviewEvent {
        private String id = "";
        /**
         * num starts at 0 until setNum is called; id behaves as in ReviewEvent.
         */
        private int num = 0;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * 有了收获账单的事件
     */
    public static class BillOverEvent{

    }

    /**
     * 有了收获账单的新订单事件
     */
    public static class BillOrderEvent{

    }

    /**
     * 有了退款的消息
     */
    public static class RefundEvent{

    }

}
