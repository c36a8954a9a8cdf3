package stubs.servers;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.server.EnableEurekaServer;
import org.springframework.context.annotation.Bean;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Stand-ins for the service's hosts, all on localhost: an in-memory MongoDB on 27017, a Kafka
 * broker on 9092 and a Eureka server on 8761. Everything they hold is gone when this stops.
 */
@EnableEurekaServer
@SpringBootApplication
public class StubServersApplication {

    public static void main(String[] args) {
        SpringApplication.run(StubServersApplication.class, args);
    }

    @Bean(destroyMethod = "shutdown")
    public MongoServer mongoServer() {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("localhost", 27017);
        return server;
    }

    @Bean
    public EmbeddedKafkaBroker kafkaBroker() {
        return new EmbeddedKafkaBroker(1).kafkaPorts(9092);
    }
}
