/*
 * Holds a SpeakTarget and an ordered list of text parts, and converts them to and from one
 * length-prefixed string. Each part stores its length before its content, so literal text may
 * contain underscores or digits.
 */
package com.pelnemex.starter.action;

import java.util.ArrayList;
import java.util.List;

public class TextTemplate {

    public List<TextPart> parts = new ArrayList<>();
    public SpeakTarget mode;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mode).append('_');
        sb.append(parts.size()).append('_');
        for(int i = 0; i < parts.size(); i++){
            TextPart part = parts.get(i);
            if(part instanceof InfoPart){
                InfoPart infoPart = (InfoPart) part;
                sb.append(infoPart.infoType.name().length()).append('_').append('0').append(infoPart.infoType.name());
            }else{
                LiteralPart literalPart = (LiteralPart) part;
                sb.append(literalPart.text.length()).append('_').append('1').append(literalPart.text);
            }
        }
        return sb.toString();
    }

    public static TextTemplate parse(String str){
        TextTemplate template = new TextTemplate();
        // offset always sits just before the next field. In the example, count 2 is read between 5
        // and 7, the first length 2 at 8, flag 1 at 10 and text at 11 to 13; offset then becomes
        // 12.
        int offset = 0;
        int o1 = str.indexOf('_');
        // valueOf throws IllegalArgumentException for a name it does not know.
        template.mode = SpeakTarget.valueOf(str.substring(offset, o1));
        offset = o1;
        o1 = str.indexOf('_', offset + 1);
        int partCount = Integer.parseInt(str.substring(offset + 1, o1));
        offset = o1;
        for(int i = 0; i < partCount; i++){
            o1 = str.indexOf('_', offset + 1);
            int partLen = Integer.parseInt(str.substring(offset + 1, o1));
            if(str.charAt(o1 + 1) == '0'){
                InfoPart part = new InfoPart();
                part.infoType = InfoType.valueOf(str.substring(o1 + 2, o1 + 2 + partLen));
                template.parts.add(part);
            }else{
                LiteralPart part = new LiteralPart();
                part.text = str.substring(o1 + 2, o1 + 2 + partLen);
                template.parts.add(part);
            }
            // Moves offset to this part's last content character, so the next underscore search
            // skips any underscores inside the content.
            offset = o1 + 1 + partLen;
        }
        return template;
    }
}
