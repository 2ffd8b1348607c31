// The local server's seeded Q&A attachment (files/ConcurrentMapDemo.java): a short answer example.
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapDemo {
    public static void main(String[] args) throws InterruptedException {
        Map<String, Integer> counts = new ConcurrentHashMap<>();
        Runnable add = () -> {
            for (int i = 0; i < 10000; i++) {
                counts.merge("key", 1, Integer::sum);
            }
        };
        Thread a = new Thread(add);
        Thread b = new Thread(add);
        a.start();
        b.start();
        a.join();
        b.join();
        // Always 20000: merge is atomic, unlike get-then-put on a HashMap.
        System.out.println(counts.get("key"));
    }
}
