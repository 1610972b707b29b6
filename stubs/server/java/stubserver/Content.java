package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Content from the data files in stubs/server/data (found from the working directory, or above the
 * folder the classes were loaded from). Lines are tab-separated; lines starting with # are comments.
 * "{url}" in a value becomes the server's url.
 */
class Content {

    static class Article {
        int id;
        int channelId;
        int thumbMode;
        String source;
        String title;
        String body;
        boolean video;
    }

    private final String mUrl;
    private final File mDir;
    /** config.txt: key, value (whole numbers are sent as numbers) */
    final Map<String, Object> config = new LinkedHashMap<>();
    /** channels.txt: id, name */
    final Map<Integer, String> channels = new LinkedHashMap<>();
    /** news.txt: id, channelId, thumbMode (0 text, 1 small image, 2 large image, 3 three images), source, title, body[, 1 for a video] */
    final List<Article> news = new ArrayList<>();

    Content(String url) {
        mUrl = url;
        mDir = findDataDir();
        for (String[] row : rows("config.txt")) {
            config.put(row[0], row[1].matches("-?\\d+") ? (Object) Long.parseLong(row[1]) : row[1]);
        }
        for (String[] row : rows("channels.txt")) {
            channels.put(Integer.parseInt(row[0]), row[1]);
        }
        for (String[] row : rows("news.txt")) {
            Article article = new Article();
            article.id = Integer.parseInt(row[0]);
            article.channelId = Integer.parseInt(row[1]);
            article.thumbMode = Integer.parseInt(row[2]);
            article.source = row[3];
            article.title = row[4];
            article.body = row[5];
            article.video = row.length > 6 && row[6].equals("1");
            news.add(article);
        }
    }

    private static File findDataDir() {
        File dir = new File("stubs/server/data");
        try {
            File here = new File(Content.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; !dir.isDirectory() && here != null; here = here.getParentFile()) {
                dir = new File(here, "stubs/server/data");
            }
        } catch (Exception e) {
            // keep the working-directory path
        }
        return dir;
    }

    List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(mDir, name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    rows.add(line.replace("{url}", mUrl).split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("stub server data: " + name, e);
        }
        return rows;
    }

    /** Image url served back by this server. */
    String imageUrl(String name) {
        return mUrl + "/static/" + name + ".png";
    }

    /** A small solid PNG whose colour follows the name. */
    static byte[] png(String name) {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
