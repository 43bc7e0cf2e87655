/*
 * Serializable record of one image: its ID, thumbnail and full-size paths, and a selection flag.
 */
package com.lanritor.lifehalfhour.creathelper;

import java.io.Serializable;

/**
 * 图片资源
 */
public class ImageItem implements Serializable{
  public String imageId;//图片ID
  public String thumbnailPath;//缩略图路径
  public String imagePath;//原始图片路径
  public boolean isSelected = false;//是否被选择，用于选择图片的时候使用
}
