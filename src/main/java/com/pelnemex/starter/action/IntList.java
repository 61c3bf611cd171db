/*
 * Wraps an int array and converts it to and from tab-separated text.
 */
package com.pelnemex.starter.action;

public class IntList{
    public IntList() {
    }

    public IntList(int[] values) {

        this.values = values;
    }

    public int[] values;
    /**
     * A null string gives an empty list. Otherwise each tab-separated token goes through
     * Integer.parseInt, so "4\t-2" gives [4, -2], and a blank token, as in 1\t\t2, throws
     * NumberFormatException.
     */
    public static IntList parse(String str){
        if(str != null){
            String[] parsed = str.split("\t");
            int[] values = new int[parsed.length];
            for(int i = 0; i < parsed.length; i++){
                values[i] = Integer.parseInt(parsed[i]);
            }
            return new IntList(values);
        }else{
            return new IntList(new int[0]);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < values.length; i++){
            if(i > 0)
                sb.append("\t");
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
