/*
 * Holds one lookup array that turns a Pattern constant into a fixed integer, so a switch can
 * branch on that integer instead of on the constant itself. The array is filled once in the static
 * block, when the class first initializes. A switch reads the slot for the pattern's ordinal and
 * compares it against case numbers, so Topline, stored as 2, is handled by case 2 wherever its
 * ordinal falls.
 */
package com.valneto.tambolagenerator.Paperless;

import com.valneto.tambolagenerator.Patterns.Pattern;

// Maps Pattern ordinals to switch case numbers.
public final class PatternMap {
    /**
     * The array is sized to Pattern's value count, so every ordinal is a valid index even
     * after constants are added.
     */
    public static final int[] $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern = new int[Pattern.values().length];

    static {
        // Each constant's ordinal maps to a fixed case number from 1 to 46. Reordering Pattern
        // changes only which slot holds each number, not the numbers a switch on this array
        // compares against.
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Fullhouse.ordinal()] = 1;
        // Each line writes one slot, so no two constants share a slot as long as every ordinal
        // appears at most once.
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Topline.ordinal()] = 2;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Middleline.ordinal()] = 3;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Bottomline.ordinal()] = 4;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Corners.ordinal()] = 5;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Pyramid.ordinal()] = 6;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Reversepyramid.ordinal()] = 7;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Centerladdu.ordinal()] = 8;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Lucky7.ordinal()] = 9;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Lucky5.ordinal()] = 10;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Lucky13.ordinal()] = 11;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Circle.ordinal()] = 12;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Ellipse.ordinal()] = 13;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Plus.ordinal()] = 14;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Cross.ordinal()] = 15;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Star.ordinal()] = 16;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Odds.ordinal()] = 17;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Even.ordinal()] = 18;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Firsthalf.ordinal()] = 19;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Secondhalf.ordinal()] = 20;
        // The numbers follow the order of these assignments, not the order of Pattern's
        // declaration.
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Loveatfirstcall.ordinal()] = 21;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Day.ordinal()] = 22;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Night.ordinal()] = 23;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Breakfast.ordinal()] = 24;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Lunch.ordinal()] = 25;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Dinner.ordinal()] = 26;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Bamboo.ordinal()] = 27;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Lchar.ordinal()] = 28;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Hchar.ordinal()] = 29;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Tchar.ordinal()] = 30;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.N123.ordinal()] = 31;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Cchar.ordinal()] = 32;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Ichar.ordinal()] = 33;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Dchar.ordinal()] = 34;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Uchar.ordinal()] = 35;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Wchar.ordinal()] = 36;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Tic.ordinal()] = 37;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Hit.ordinal()] = 38;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Lid.ordinal()] = 39;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Cid.ordinal()] = 40;
        // Both numeric-style constants sit in this sequence like the others and get their own case
        // numbers, 31 and 41.
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.N143.ordinal()] = 41;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Queencorner.ordinal()] = 42;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Kingcorner.ordinal()] = 43;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Railwaylines.ordinal()] = 44;
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Fence.ordinal()] = 45;
        // 46 is the highest case number. A Pattern constant with no line here reads 0, which
        // matches none of the numbered cases, so a new constant needs its own entry with 47 and a
        // matching case.
        $SwitchMap$com$valneto$tambolagenerator$Patterns$Pattern[Pattern.Safe.ordinal()] = 46;
    }
}
