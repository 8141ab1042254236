package com.brivabex.curiodrop;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 将本 Mod 管理的 TOML 配置文件整理为统一格式后写回：
 * 无缩进、注释为 "# 文本"、表头前与相邻条目之间各空一行。
 * 只改动排版，键、值、表与注释文字保持不变。
 */
public final class CurioDropConfigFormatter {

    private static final String COMMON_FILE = "curiodrop-common.toml";
    private static final String MOD_FILTER_FILE = "curiodrop-modfilter.toml";

    private CurioDropConfigFormatter() {
    }

    /** 仅识别 CurioDrop 注册的两份配置文件（裸文件名）。 */
    public static boolean isManaged(String fileName) {
        return COMMON_FILE.equals(fileName) || MOD_FILTER_FILE.equals(fileName);
    }

    public static void formatAll(Path configDir) {
        format(configDir.resolve(COMMON_FILE));
        format(configDir.resolve(MOD_FILTER_FILE));
    }

    /**
     * Writes only when the text changes: the game reloads a file that changes on disk, and that
     * reload formats it again. A missing file is skipped.
     */
    public static void format(Path file) {
        if (!Files.isRegularFile(file)) return;
        try {
            String text = Files.readString(file, StandardCharsets.UTF_8);
            String tidy = tidy(text);
            if (!tidy.equals(text)) {
                Files.writeString(file, tidy, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // 读写失败时保留原文件，不影响游戏运行
        }
    }

    /**
     * Comment lines are held back and written with the table header or entry they stand above, so
     * the blank line goes before the comments. Lines inside a multi-line array stay with their entry.
     */
    private static String tidy(String text) {
        StringBuilder out = new StringBuilder();
        StringBuilder comments = new StringBuilder();
        boolean afterEntry = false;
        int openBrackets = 0;
        for (String raw : text.split("\\R")) {
            String line = raw.strip();
            if (openBrackets > 0) {
                out.append(line).append('\n');
                openBrackets += bracketDepth(line);
            } else if (line.startsWith("#")) {
                String comment = line.substring(1).strip();
                comments.append(comment.isEmpty() ? "#" : "# " + comment).append('\n');
            } else if (!line.isEmpty()) {
                boolean header = line.startsWith("[");
                if (out.length() > 0 && (header || afterEntry)) {
                    out.append('\n');
                }
                out.append(comments).append(line).append('\n');
                comments.setLength(0);
                afterEntry = !header;
                openBrackets = header ? 0 : bracketDepth(line);
            }
        }
        return out.append(comments).toString();
    }

    /** Brackets opened minus closed, outside strings and comments. */
    private static int bracketDepth(String line) {
        int depth = 0;
        char quote = 0;
        for (char c : line.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '#') {
                break;
            } else if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            }
        }
        return depth;
    }
}
