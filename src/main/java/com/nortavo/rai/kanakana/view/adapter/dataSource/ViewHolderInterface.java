package com.nortavo.rai.kanakana.view.adapter.dataSource;

/**
 * ViewHolder のインターフェース
 */
public interface ViewHolderInterface {
}
