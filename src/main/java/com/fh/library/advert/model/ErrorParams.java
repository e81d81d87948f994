/*
 * Fixed set of local error codes and messages that loaders can report alongside SDK errors.
 */
package com.fh.library.advert.model;

/**
 * 广告加载前后的本地错误（SDK 自身的错误码为 5 位数，这里用 4 位数区分）
 */
public enum ErrorParams {
    ERROR_CONTAINER(1001, "广告容器为空 (container is null)"),
    ERROR_CONTEXT(1002, "上下文为空 (context or activity is null)"),
    ERROR_SIZE(1003, "广告尺寸异常，未设置尺寸 (advert size is 0)"),
    ERROR_ADV(1004, "广告为空，未填充 (no advert)"),
    ERROR_ADV_RUN(1005, "广告运行异常 (advert failed while running)");

    /**
     * Codes run from 1001 to 1005, one per constant.
     */
    private final int code;
    private final String msg;

    ErrorParams(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
