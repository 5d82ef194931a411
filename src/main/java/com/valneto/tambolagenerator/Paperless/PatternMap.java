package com.valneto.tambolagenerator.Paperless;

import com.valneto.tambolagenerator.Patterns.PatternType;

// Maps PatternType ordinals to switch case numbers.
public final class PatternMap {
    /**
     * The array is sized to PatternType's value count, so every ordinal is a valid index even
     * after constants are added.
     */
    public static final int[] $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType = new int[PatternType.values().length];

    static {
        // Each constant's ordinal maps to a fixed case number from 1 to 46. Reordering PatternType
        // changes only which slot holds each number, not the numbers a switch on this array
        // compares against.
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Fullhouse.ordinal()] = 1;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Topline.ordinal()] = 2;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Middleline.ordinal()] = 3;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Bottomline.ordinal()] = 4;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Corners.ordinal()] = 5;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Pyramid.ordinal()] = 6;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Reversepyramid.ordinal()] = 7;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Centerladdu.ordinal()] = 8;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Lucky7.ordinal()] = 9;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Lucky5.ordinal()] = 10;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Lucky13.ordinal()] = 11;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Circle.ordinal()] = 12;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Ellipse.ordinal()] = 13;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Plus.ordinal()] = 14;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Cross.ordinal()] = 15;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Star.ordinal()] = 16;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Odds.ordinal()] = 17;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Even.ordinal()] = 18;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Firsthalf.ordinal()] = 19;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Secondhalf.ordinal()] = 20;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Loveatfirstcall.ordinal()] = 21;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Day.ordinal()] = 22;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Night.ordinal()] = 23;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Breakfast.ordinal()] = 24;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Lunch.ordinal()] = 25;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Dinner.ordinal()] = 26;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Bamboo.ordinal()] = 27;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Lchar.ordinal()] = 28;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Hchar.ordinal()] = 29;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Tchar.ordinal()] = 30;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.N123.ordinal()] = 31;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Cchar.ordinal()] = 32;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Ichar.ordinal()] = 33;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Dchar.ordinal()] = 34;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Uchar.ordinal()] = 35;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Wchar.ordinal()] = 36;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Tic.ordinal()] = 37;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Hit.ordinal()] = 38;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Lid.ordinal()] = 39;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Cid.ordinal()] = 40;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.N143.ordinal()] = 41;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Queencorner.ordinal()] = 42;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Kingcorner.ordinal()] = 43;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Railwaylines.ordinal()] = 44;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Fence.ordinal()] = 45;
        // 46 is the highest case number. A PatternType constant with no line here reads 0, which
        // matches none of the numbered cases, so a new constant needs its own entry with 47 and a
        // matching case.
        $SwitchMap$com$valneto$tambolagenerator$Patterns$PatternType[PatternType.Safe.ordinal()] = 46;
    }
}
