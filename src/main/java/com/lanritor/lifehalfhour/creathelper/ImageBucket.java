/*
 * Groups images under one bucket name; nothing here keeps count equal to imageList's size.
 */
package com.lanritor.lifehalfhour.creathelper;

import java.util.List;

/**
 * 媒体库
 */
public class ImageBucket {
  public int count = 0;//媒体库的照片数量
  public String bucketName;//媒体库的名字
  public List<ImageItem> imageList;//媒体库里面的图片
}
