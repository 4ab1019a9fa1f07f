package com.elverix.aajachat.download.handler;

/**
 * 下载处理器基类
 */
public interface DownloadHandler {
}
