/*
 * Builds fixed, shared groups of ZXing barcode formats in static initializers: a core retail
 * one-dimensional set, a wider one-dimensional set that extends it, and single-entry QR Code and
 * Data Matrix sets. DecodeThread uses the union of the wider, QR and Data Matrix sets when it is
 * given no formats.
 */
package com.quameza.android114.ui.code.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 解码使用的条码格式集合
 * 
 */
final class DecodeFormats {

    /**
    * 逗号符号匹配
    */
    private static final Pattern COMMA_PATTERN = Pattern.compile(","); 
    
    /**
    * One dimension formats
    */
    static final Vector ONE_D_FORMATS;
    
    static {
        ONE_D_FORMATS = new Vector(5);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_A);
        ONE_D_FORMATS.add(BarcodeFormat.UPC_E);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_13);
        ONE_D_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS.add(BarcodeFormat.RSS_14);
    }
    static final Vector ALL_ONE_D_FORMATS;
    static {
        // The capacity is the retail set's size plus the four formats added below. ONE_D_FORMATS
        // is already filled here because static blocks run in textual order.
        ALL_ONE_D_FORMATS = new Vector(ONE_D_FORMATS.size() + 4);
        // add one dimension code
        ALL_ONE_D_FORMATS.addAll(ONE_D_FORMATS);
        ALL_ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ALL_ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ALL_ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ALL_ONE_D_FORMATS.add(BarcodeFormat.ITF);
    }

    static final Vector QR_FORMATS = new Vector(1);

    static {
        QR_FORMATS.add(BarcodeFormat.QR_CODE);
    }

    static final Vector DATA_MATRIX_FORMATS = new Vector(1);

    static {
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

}
